// Small working replacement for OkDownload's EndCause, reduced to the causes the replacement gives.
package com.liulishuo.okdownload.core.cause;

/** Why a task ended. */
public enum EndCause { COMPLETED, CANCELED, ERROR }
