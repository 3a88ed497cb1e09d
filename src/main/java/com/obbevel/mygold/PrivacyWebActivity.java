package com.obbevel.mygold;

/**
 * Policy pages (privacy policy, user agreement, ...): the web screen, address in the "url" extra.
 */
public class PrivacyWebActivity extends WebviewActivityPlus {
}
