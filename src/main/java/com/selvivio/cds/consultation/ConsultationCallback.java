package com.selvivio.cds.consultation;

/**
 * Handed by TBBridge to ConsultationService's binder when the waiting-room service is bound.
 */
public interface ConsultationCallback {
}
