// Stand-in for Tencent COS's TransferConfig (com.tencent.cos.xml.transfer).
package com.tencent.cos.xml.transfer;

/**
 * Sizes at which copies and uploads are split into parts, and the part sizes.
 */
public class TransferConfig {

    final long divisionForCopy;
    final long sliceSizeForCopy;
    final long divisionForUpload;
    final long sliceSizeForUpload;

    TransferConfig(Builder builder) {
        this.divisionForCopy = builder.divisionForCopy;
        this.sliceSizeForCopy = builder.sliceSizeForCopy;
        this.divisionForUpload = builder.divisionForUpload;
        this.sliceSizeForUpload = builder.sliceSizeForUpload;
    }

    /**
     * Builds a TransferConfig.
     */
    public static class Builder {
        private long divisionForCopy;
        private long sliceSizeForCopy;
        private long divisionForUpload;
        private long sliceSizeForUpload;

        public Builder setDivisionForCopy(long size) {
            this.divisionForCopy = size;
            return this;
        }

        public Builder setSliceSizeForCopy(long size) {
            this.sliceSizeForCopy = size;
            return this;
        }

        public Builder setDivisionForUpload(long size) {
            this.divisionForUpload = size;
            return this;
        }

        public Builder setSliceSizeForUpload(long size) {
            this.sliceSizeForUpload = size;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
