// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: the data a
// link's chain of tasks works on.
package com.talvetra.molive.mediasdk.data;

public class MediaSdkChainData {
}
