/*
 * Declares CguWrapper as a CguWrapperInterface implementation that adds no members.
 */
package com.melvonor.melvonor.utils.wrapper

import com.melvonor.melvonor.utils.CguWrapperInterface

class CguWrapper: CguWrapperInterface
