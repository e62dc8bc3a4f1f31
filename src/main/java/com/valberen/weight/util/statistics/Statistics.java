/*
 * Sample statistics over double arrays: mean divides by n, while covariance and variance divide by
 * n - 1, so both of those give NaN for a single value.
 */
package com.valberen.weight.util.statistics;

public class Statistics {

    /**
     * Returns the covariance between two arrays
     * @return covariance
     */
    public static double covariance(double[] xs, double[] ys) {
        double xmean, ymean, sumCovariance;
        xmean = mean(xs);
        ymean = mean(ys);
        sumCovariance = 0;
        // The loop runs over xs only, so ys must have at least as many elements as xs.
        for( int i = 0; i < xs.length; i++) {
            sumCovariance += (xs[i] - xmean) * (ys[i] - ymean);
        }
        int n = xs.length - 1;
        return sumCovariance / (double)n;
    }

    public static double mean(double[] arr) {
        double sum = 0;
        for(int i = 0; i < arr.length; i++)
            sum += arr[i];
        return sum / (double)arr.length;
    }

    public static double variance(double[] arr) {
        double mean = mean(arr);
        double dist = 0;
        for( int i = 0; i < arr.length; i++) {
            dist += Math.pow(arr[i] - mean, 2);
        }
        return dist / (double)(arr.length - 1);
    }
}
