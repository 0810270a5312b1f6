/*
 * An empty class with no fields, used only as a type.
 */
package com.torderix.metro.skinlib.entity.event

class BwtChangeSkinEvent
