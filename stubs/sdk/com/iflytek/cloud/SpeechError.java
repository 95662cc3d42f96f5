/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): a speaking error.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
