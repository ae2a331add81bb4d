/*
 * Holds the integer codes for a certification review outcome: 0 pending, 100 approved, -1
 * rejected; the private constructor leaves INSTANCE as the only object.
 */
package com.solvotor.common.model.vo;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Certification review status codes.
 */
@StabilityInferred(parameters = 1)
public final class CertificationAuditStatus {
    public static final int PENDING = 0;
    public static final int APPROVED = 100;
    public static final int REJECTED = -1;
    @NotNull
    public static final CertificationAuditStatus INSTANCE = new CertificationAuditStatus();

    private CertificationAuditStatus() {
    }
}
