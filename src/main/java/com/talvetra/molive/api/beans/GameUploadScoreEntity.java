package com.talvetra.molive.api.beans;

/**
 * The answer to a game's score upload.
 */
public class GameUploadScoreEntity extends BaseApiBean {
}
