/*
 * Read-only views over a timer map keyed by uuid: its keys and its StatCountDown values.
 */
package com.melvonor.melvonor.statistics

import java.util.HashMap

val HashMap<String, StatCountDown>.uuids: Set<String>
    get() = this.keys

val HashMap<String, StatCountDown>.statCountDownList: Collection<StatCountDown>
    get() = this.values
