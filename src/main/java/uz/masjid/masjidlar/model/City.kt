/*
 * Mutable holder of a nullable id and name, both unset until assigned.
 */
package uz.masjid.masjidlar.model

class City {
    var id: Long? = null
    var name: Long? = null
}
