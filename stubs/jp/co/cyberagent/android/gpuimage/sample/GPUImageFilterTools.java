// Stand-in for the GPUImage sample app's filter helper (the library publishes no sample): each
// filter kind that the app offers, made with the GPUImage library's own filter.
package jp.co.cyberagent.android.gpuimage.sample;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class GPUImageFilterTools {

    public enum FilterType {
        GAMMA, GRAYSCALE, INVERT, FALSE_COLOR
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case GAMMA:
                return new GPUImageGammaFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            default:
                throw new IllegalStateException("No filter of type " + type);
        }
    }

    /**
     * Holds the filter whose settings the app may later adjust.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }
    }
}
