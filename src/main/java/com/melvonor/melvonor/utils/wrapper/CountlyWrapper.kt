/*
 * Declares CountlyWrapper as a CountlyWrapperInterface implementation that adds no members.
 */
package com.melvonor.melvonor.utils.wrapper

import com.melvonor.melvonor.utils.CountlyWrapperInterface

class CountlyWrapper: CountlyWrapperInterface
