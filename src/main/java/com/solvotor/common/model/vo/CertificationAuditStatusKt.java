/*
 * Turns a certification response's nullable audit status into yes/no checks, using the same
 * literal codes as CertificationAuditStatus.
 */
package com.solvotor.common.model.vo;

import org.jetbrains.annotations.Nullable;

/** Certification review gate helpers for {@link CertificationStatusRespVO#getAuditStatus()}. */
public final class CertificationAuditStatusKt {
    /**
     * A null response or a null status yields false, as in the two checks below; only 100 yields
     * true.
     */
    public static boolean isCertificationApproved(@Nullable CertificationStatusRespVO vo) {
        return vo != null && vo.getAuditStatus() != null
                && vo.getAuditStatus().intValue() == 100;
    }

    public static boolean isCertificationPending(@Nullable CertificationStatusRespVO vo) {
        return vo != null && vo.getAuditStatus() != null
                && vo.getAuditStatus().intValue() == 0;
    }

    public static boolean isCertificationRejected(@Nullable CertificationStatusRespVO vo) {
        return vo != null && vo.getAuditStatus() != null
                && vo.getAuditStatus().intValue() == -1;
    }

    /** Apply/gate blocked only while pending review. */
    public static boolean blocksCertificationReapply(@Nullable CertificationStatusRespVO vo) {
        // Rejected or approved status does not block reapplying; only code 0 does.
        return isCertificationPending(vo);
    }
}
