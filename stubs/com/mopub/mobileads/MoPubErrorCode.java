// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubErrorCode (MoPub 5.x): the codes the code
// reads.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NO_CONNECTION,
    INTERNAL_ERROR
}
