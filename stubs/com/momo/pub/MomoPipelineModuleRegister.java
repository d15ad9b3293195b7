// Stand-in for the media engine's pipeline modules (com.momo.pub), which are not rebuilt here:
// what hears the push's recording start and stop.
package com.momo.pub;

import com.momo.pub.pipeline.record.PipelineRecord;

public final class MomoPipelineModuleRegister {
    private MomoPipelineModuleRegister() {
    }

    public abstract static class PipelineModuleListener {
        public void onRecordPrepared(PipelineRecord record) {
        }

        public void onRecordStop(PipelineRecord record) {
        }
    }
}
