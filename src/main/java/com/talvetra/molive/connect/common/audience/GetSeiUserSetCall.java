package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks which link users the stream's last SEI shows.
 */
public class GetSeiUserSetCall extends BaseCmpCall<SeiUserSetResult> {
}
