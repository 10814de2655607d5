/*
 * Throwable with a fixed message, raised when no internet connection is available.
 */
package com.syrolix.bivy.helper

class NetworkException : Throwable("No internet connection!")
