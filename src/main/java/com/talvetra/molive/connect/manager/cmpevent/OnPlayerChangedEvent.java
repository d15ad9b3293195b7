package com.talvetra.molive.connect.manager.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

// 播放器数据有变化
public class OnPlayerChangedEvent implements BaseCmpEvent{
}
