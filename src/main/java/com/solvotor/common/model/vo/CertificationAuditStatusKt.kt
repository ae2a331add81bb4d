/*
 * Maps the nullable receiver's auditStatus to three exclusive checks: approved at 100, pending at
 * 0, rejected at -1; a null receiver or null status makes all three false.
 */
@file:JvmName("CertificationAuditStatusKt")

package com.solvotor.common.model.vo

/** Certification review gate helpers for [CertificationStatusRespVO.auditStatus]. */

fun CertificationStatusRespVO?.isCertificationApproved(): Boolean =
    this != null && auditStatus != null && auditStatus == 100

fun CertificationStatusRespVO?.isCertificationPending(): Boolean =
    this != null && auditStatus != null && auditStatus == 0

fun CertificationStatusRespVO?.isCertificationRejected(): Boolean =
    this != null && auditStatus != null && auditStatus == -1

/**
 * Only a pending status blocks reapplying; approved, rejected, unknown or null all return false.
 */
fun CertificationStatusRespVO?.blocksCertificationReapply(): Boolean = isCertificationPending()
