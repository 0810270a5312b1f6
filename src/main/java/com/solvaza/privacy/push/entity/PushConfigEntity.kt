/*
 * Empty result type for the upload call; no fields are read.
 */
package com.solvaza.privacy.push.entity

class PushConfigEntity
