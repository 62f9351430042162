/*
 * Base for a deferred action; subclasses define what execute runs.
 */
package com.obnenor.lowpoly.ads

abstract class PendingAction {
  abstract fun execute()
}
