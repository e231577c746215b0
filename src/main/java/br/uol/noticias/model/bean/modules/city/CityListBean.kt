/*
 * Gathers the cities read from JSON under "cities", skipping repeats and logging each skipped one.
 */
package br.uol.noticias.model.bean.modules.city

import br.com.obnelia.tools.log.model.extensions.logD

import com.fasterxml.jackson.annotation.JsonGetter
import com.fasterxml.jackson.annotation.JsonSetter

class CityListBean {

    /**
     * Only grows: the setter appends to this list and never clears it.
     */
    private val _cities: MutableList<CityBean> = mutableListOf()

    @get:JsonGetter("cities")
    var cities: List<CityBean>
        get() = _cities
        @JsonSetter("cities")
        set(cities) = cities
                .forEach {
                    // Data-class equality, so a city is skipped only when name, uf and serviceCode
                    // all match one already held, including one added earlier in the same loop.
                    if (!_cities.contains(it)) {
                        _cities.add(it)
                    } else {
                        logD(this, "Cidade não adicionada pois já existe outra com mesmo service-code: ${it.name} / ${it.uf} : ${it.serviceCode}")
                    }
                }
}
