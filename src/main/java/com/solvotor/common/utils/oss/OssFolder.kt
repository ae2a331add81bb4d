package com.solvotor.common.utils.oss

/**
 * OSS文件夹类型
 * 用于定义不同类型文件在OSS中的存储路径
 */
sealed class OssFolder(val name: String) {
    /**
     * 头像文件夹 - 用于存储头像图片
     */
    data object Avatar : OssFolder("avatar")
    
    /**
     * 动态文件夹 - 用于存储动态中的图片和视频
     */
    data object Dynamic : OssFolder("dynamic")
    
    /**
     * 反馈文件夹
     */
    data object Feedback : OssFolder("feedback")
    
    /**
     * 举报文件夹
     */
    data object Report : OssFolder("report")
}
