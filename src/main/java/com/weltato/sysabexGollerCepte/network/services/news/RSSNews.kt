/*
 * One news feed item; every field is nullable and starts as null.
 */
package com.weltato.sysabexGollerCepte.network.services.news

class RSSNews(
    var title: String? = null,
    var description: String? = null,
    var link: String? = null,
    var imageLink: String? = null,
    var date: String? = null,
    var source: String? = null
)
