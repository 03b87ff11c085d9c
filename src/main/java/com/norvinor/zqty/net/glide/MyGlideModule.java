package com.norvinor.zqty.net.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp (and GlideRequests)
 * in this package from it.
 */
@GlideModule
public final class MyGlideModule extends AppGlideModule {

    /**
     * No modules are declared in the manifest, so the manifest scan is skipped.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
