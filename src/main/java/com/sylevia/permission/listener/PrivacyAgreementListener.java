/*
 * Callbacks from the privacy-agreement flow. SplashActivity opens the links on the two clicks,
 * continues on agreement, error or earlier acceptance, and finishes on refusal.
 */
package com.sylevia.permission.listener;

/**
 * What the privacy-agreement dialogs report: a tap on either link, agreement, refusal, the end of
 * the dialogs, a failure to show them, or that the agreement was accepted before.
 */
public interface PrivacyAgreementListener {

    void onPrivacyClick();

    void onProtocolClick();

    void onAgree();

    void onDismissed();

    void onDisagree();

    void onError();

    void onAlreadyAccepted();
}
