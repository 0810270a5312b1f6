/*
 * Declares a request type with no fields, so it carries no parameters.
 */
package com.torderix.metro.ridecode.core._data.entity.request

class HealthUrlRequest
