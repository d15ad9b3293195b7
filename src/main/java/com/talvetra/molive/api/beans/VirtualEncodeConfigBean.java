package com.talvetra.molive.api.beans;

/**
 * How the video is encoded while the star shows as a virtual avatar (the star's encoding fields).
 */
public class VirtualEncodeConfigBean extends StarEncodeConfigBean {
}
