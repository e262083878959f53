package com.melvonor.melvonor.endpoint.header.adapter

/**
 * Gson-mapped "response" of whoami; the defaults make the no-argument instance the empty model.
 */
data class HeaderWhoamiModel(
    val firstname: String = "",
    val lastname: String = "",
    val uid: String = "",
    val email: String = "",
    val picture: String = "",
    val profile: String = "",
    val profiles: Set<String> = setOf(),
    val program: String = "",
    val promotion: String = "",
    val idToken: String = "",
    val groups: Collection<String> = listOf()
)
