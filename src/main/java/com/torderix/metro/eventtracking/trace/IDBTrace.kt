/*
 * Adds no members, so implementers only supply ITrace's addEvent.
 */
package com.torderix.metro.eventtracking.trace

interface IDBTrace : ITrace {

}
