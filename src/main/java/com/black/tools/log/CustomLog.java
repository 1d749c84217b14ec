package com.black.tools.log;

/**
 * The log that the SDK's configuration checks toast through; it is BlackLog's.
 */
public class CustomLog extends BlackLog {
}
