/*
 * Holds a list of Region values as one object.
 */
package uz.masjid.masjidlar.model

class RegionsWrapper(val regions: List<Region>)
