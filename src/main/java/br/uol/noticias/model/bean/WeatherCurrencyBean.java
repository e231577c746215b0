/*
 * Carries three strings, weather, currency and address, which the constructor sets and the getters
 * return. The fields are public, so other code can also change them directly.
 */
package br.uol.noticias.model.bean;

public class WeatherCurrencyBean
{

    public String mWeather;
    public String mCurrency;
    public String mAddress;

    public WeatherCurrencyBean(final String weather, final String currency, final String address)
    {
        mWeather = weather;
        mCurrency = currency;
        mAddress = address;
    }

    public String getAddress()
    {
        return mAddress;
    }

    public String getCurrency()
    {
        return mCurrency;
    }

    public String getWeather()
    {
        return mWeather;
    }

}
