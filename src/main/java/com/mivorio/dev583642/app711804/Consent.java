/*
 * Sets the two inherited Flurry consent fields in the constructor: out of GDPR scope, with an
 * empty consent-string map.
 */
package com.mivorio.dev583642.app711804;

import java.util.HashMap;

/**
 * The app's consent for analytics: outside the GDPR's scope, with no consent strings.
 */
public class Consent extends com.flurry.android.Consent {

    public Consent() {
        isGdprScope = false;
        consentStrings = new HashMap<String, String>();
    }
}
