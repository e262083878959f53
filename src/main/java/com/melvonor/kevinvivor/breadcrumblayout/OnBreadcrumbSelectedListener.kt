/*
 * Receives three callbacks, each given the affected BreadcrumbLayout.Breadcrumb, for a crumb being
 * selected, unselected or reselected.
 */
package com.melvonor.kevinvivor.breadcrumblayout

interface OnBreadcrumbSelectedListener {
    fun onBreadcrumbSelected(
        crumb: BreadcrumbLayout.Breadcrumb
    )

    fun onBreadcrumbUnselected(
        crumb: BreadcrumbLayout.Breadcrumb
    )

    fun onBreadcrumbReselected(
        crumb: BreadcrumbLayout.Breadcrumb
    )
}
