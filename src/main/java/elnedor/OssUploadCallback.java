/*
 * Reacts to OSS upload progress for one file on behalf of a ChapterItem. Completion and most
 * per-file errors both end in onUploadFinished with the owner's upload data, differing only in the
 * error flag. An invalid access key instead finishes the owner with "Z6003".
 */
package elnedor;

import com.veldavan.face.log.RecordService;

import upload.OssUploader;

public class OssUploadCallback implements OssUploader.UploadListener {
    public final String fileName;
    public final ChapterItem owner;

    public OssUploadCallback(ChapterItem owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override // OssUploader.UploadListener
    public void onFinish(int count, int total, String ossPrefix, String[] readMatchBlockVector) {
        // Only the final progress report, where count equals total, finishes the upload. Earlier
        // reports do nothing.
        if (count == total) {
            this.owner.onUploadFinished(false, this.owner.getUploadData(), this.fileName);
        }
    }

    @Override // OssUploader.UploadListener
    public void onErrorMessage(String[] messages) {
        if (messages != null) {
            RecordService.getInstance().recordEvent(2, "uploadFilesError", messages);
        }
    }

    @Override // OssUploader.UploadListener
    public boolean onUploadError(int index, String uploadKey, String uploadFileName, String errorMessage) {
        // The match ignores case. This branch returns true, while every other error is logged,
        // finishes the upload with the error flag set, and returns false.
        if ("InvalidAccessKeyId".equalsIgnoreCase(errorMessage)) {
            this.owner.finishWithError("Z6003");
            return true;
        } else {
            RecordService.getInstance().recordEvent(4, "ossUploadFileError", "idx", index + "", "fileName", uploadFileName, "errMsg", errorMessage);
            this.owner.onUploadFinished(true, this.owner.getUploadData(), this.fileName);
            return false;
        }
    }

    @Override // OssUploader.UploadListener
    public boolean onUploadSuccess(int index, String uploadKey, String uploadFileName) {
        return false;
    }
}
