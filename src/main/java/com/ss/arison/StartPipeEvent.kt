/*
 * Event carrying a script for a console to run as a pipe, without typing it.
 */
package com.ss.arison

class StartPipeEvent(val script: String)
