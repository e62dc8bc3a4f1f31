package com.eldavik.android;

/**
 * A failed request to the backend, as RestClient reports it.
 */
public class BaasException extends Exception {
}
