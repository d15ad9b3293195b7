// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: a viewer
// applies to link through the link's template, from this source, for this seat, flagged for link type 1.
package com.talvetra.molive.mediasdk.template

fun startApplyConnect(template: MediaSdkTemplate<*>, src: String?, position: Int = 0, linkTypeOne: Boolean = false) {
    template.applyConnect(src, position, linkTypeOne)
}
