package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.livesdk.template.fulltime.slaver.task.connect.PublisherConnectTask
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

/** The start chain's step that links the joining star's publisher into the hall. */
class PlayerConnectTaskChain(publisher: MediaWrapper) : PublisherConnectTask<MediaSdkChainData>(publisher)
