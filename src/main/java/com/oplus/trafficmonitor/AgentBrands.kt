/*
 * Declares a Kotlin singleton object that has no members or state.
 */
package com.oplus.trafficmonitor

object AgentBrands
