package com.herohan.uvcapp;

import java.io.File;

/**
 * Stand-in for UVCAndroid's IImageCapture (not served): where a still picture goes and how its
 * result is reported.
 */
public interface IImageCapture {
    int ERROR_CAPTURE_FAILED = 2;

    interface OnImageCaptureCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(int imageCaptureError, String message, Throwable cause);
    }

    class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    class OutputFileResults {
        private final File savedFile;

        OutputFileResults(File savedFile) {
            this.savedFile = savedFile;
        }

        public File getSavedFile() {
            return savedFile;
        }
    }
}
