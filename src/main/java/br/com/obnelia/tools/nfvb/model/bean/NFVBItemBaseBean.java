package br.com.obnelia.tools.nfvb.model.bean;

import br.com.obnelia.tools.base.util.UtilsDate;
import br.com.obnelia.tools.base.util.constants.BaseConstants;
import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum;
import br.com.obnelia.tools.nfvb.model.bean.readlater.ReadLaterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType;
import br.com.obnelia.tools.nfvb.util.IdGenerator;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonValue;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * Bean com dados do feed
 *
 */
public abstract class NFVBItemBaseBean implements Serializable, Cloneable, NFVBItemInterface, ReadLaterItemBaseBean {

    public static final String DATABASE_ID_COLUMN_NAME = "id";

    /**
     * Categoria -- Nó json: category
     */
    @DatabaseField(columnName = "category")
    public CategoryEnum mCategory;

    /**
     * Identificador único do item no banco de dados
     */
    @DatabaseField(columnName = DATABASE_ID_COLUMN_NAME, canBeNull = false, id = true, unique = true)
    public int mDatabaseId;

    /**
     * Indica que o item é externo, deve abrir em um SCHEME externo - Nó json: external
     */
    public boolean mExternal;

    /**
     * Caso o item seja de um grupo, o cabeçalho do grupo - Nó json: header
     */
    @DatabaseField(columnName = "header")
    public String mHeader;

    /**
     * Indica que o item é uma notícia quente - Nó json: hot-news
     */
    public boolean mHotNews;

    /**
     * URL para leitura offline - Nó json: offline-read-url
     */
    @DatabaseField(columnName = "offline_read_url")
    public String mOfflineReadUrl;

    /**
     * Indica que mobile deve abrir um navegador nativo - Nó json: open-native-browser
     */
    public boolean mOpenNativeBrowser;

    /**
     * URL com parâmetros de compartilhamentos - Nó json: parametrized-url
     */
    public String mParametrized;

    /**
     * Data de referência para o material - Nó json: reference-date
     */
    @DatabaseField(columnName = "reference_date", canBeNull = false)
    public Date mReferenceDate;

    /**
     * Indica de o item faz parte de um módulo de materiais relacionados - Nó json: related
     */
    public boolean mRelated;

    /**
     * Seção - Nó json: section
     */
    @DatabaseField(columnName = "section")
    public String mSection;

    /**
     * Status do item
     */
    @DatabaseField(columnName = "status")
    public NotificationsFeedStatusEnum mStatus;

    /**
     * Subtítulo - Nó json: subtitle
     */
    public String mSubtitle;

    /**
     * Espaçamento entre itens do feed.
     */
    public int mSpacingMargin;

    /**
     * URL da imagem thumb - Nó json: thumb
     */
    @DatabaseField(columnName = "thumb_url")
    public String mThumb;

    /**
     * Título - Nó json: title
     */
    @DatabaseField(canBeNull = false, columnName = "title")
    public String mTitle;

    /**
     * Identificador do template (módulo) a ser renderizado - Nó json: type
     */
    public NFVBItemType mType;
    /**
     * Data de atualização do registro.
     */
    @DatabaseField(columnName = "update_date")
    public Date mUpdateDate;
    /**
     * This id comes from IdGenerator and is separate from mDatabaseId, which subclasses derive
     * from a URL hash.
     */
    public final long mId;
    public long mHeaderId;
    public boolean mAmp;

    protected NFVBItemBaseBean () {
        // Every instance, including clones' originals, takes the next generator id. The header id
        // starts at -1 until setHeaderId assigns one.
        mId = IdGenerator.getInstance().getNextId();
        mHeaderId = -1L;
    }

    /**
     * Recupera a categoria do item.
     *
     * @return a categoria do item.
     */
    @Override
    @JsonGetter("category")
    public CategoryEnum getCategory () {
        return mCategory;
    }

    /**
     * Recupera Id do item como long
     *
     * @return Id do item como long
     */
    @JsonIgnore
    public long getDatabaseId () {
        // The int id is widened to long.
        return mDatabaseId;
    }

    /**
     * Cabeçalho do grupo
     *
     * @return Cabeçalho do grupo
     */
    @JsonGetter("header")
    public String getHeader () {
        return mHeader;
    }

    /**
     * Recupera Id do Header do Item
     *
     * @return Id do Header do Item
     */
    @Override
    public long getHeaderId () {
        return mHeaderId;
    }

    /**
     * Recupera Id do item como long
     *
     * @return Id do item como long
     */
    @Override
    @JsonIgnore
    public long getId () {
        return mId;
    }

    /**
     * Método definido para recuperar a key correspondente ao módulo a ser renderizado
     *
     * @return Key correspondente ao módulo a ser renderizado
     */
    public String getModuleTypeName () {
        // This throws NullPointerException if mType was never set. The subclasses here set it in
        // their constructors.
        return mType.getType();
    }

    /**
     * Identificador do template (módulo) a ser renderizado
     *
     * @return Identificador do template (módulo) a ser renderizado
     */
    @JsonGetter("type")
    public NFVBItemType getNFVType () {
        return mType;
    }

    /**
     * URL para leitura offline
     *
     * @return URL para leitura offline
     */
    @JsonGetter("offline-read-url")
    public String getOfflineReadUrl () {
        return mOfflineReadUrl;
    }

    /**
     * URL com parâmetros de compartilhamentos
     *
     * @return URL com parâmetros de compartilhamentos
     */
    @JsonGetter("parametrized-url")
    public String getParametrizedUrl () {
        return mParametrized;
    }

    /**
     * Data de referência para o material
     *
     * @return Data de referência para o material
     */
    @JsonIgnore
    public Date getReferenceDate () {
        // It returns a copy, so callers cannot mutate the stored date. It throws
        // NullPointerException when no reference date was set.
        return new Date(mReferenceDate.getTime());
    }

    /**
     * Data de referência para o material (recuperar formatada para o parseador json)
     *
     * @return Data de referência para o material
     */
    @JsonGetter("reference-date")
    public Long getReferenceDateSerialize () {
        Long result;
        try {
        // The date is formatted as yyyyMMddHHmmss in the São Paulo zone and read as a 14-digit
        // number, year first. If formatDate returns text that is not a number, including null,
        // parseLong throws NumberFormatException and the result is 0. A null reference date throws
        // NullPointerException, which is not caught.
        result = Long.parseLong(UtilsDate.formatDate(this.getReferenceDate(),
                                      BaseConstants.LOCALE_PT_BR,
                                      "yyyyMMddHHmmss",
                                      BaseConstants.SP_TIMEZONE));
                                      }catch(NumberFormatException e){
            result = 0L;
        }
        return result;
    }

    /**
     * Seção
     *
     * @return -
     */
    @JsonGetter("section")
    public String getSection () {
        return mSection;
    }

    /**
     * Recupera valor do espaçamento entre itens do feed
     *
     * @return Valor do espaçamento entre itens do feed
     */
    @Override
    public int getSpacingMargin () {
        return mSpacingMargin;
    }

    /**
     * Status do item
     *
     * @return -
     */
    public NotificationsFeedStatusEnum getStatus () {
        return mStatus;
    }

    /**
     * Subtítulo
     *
     * @return -
     */
    @JsonGetter("subtitle")
    public String getSubtitle () {
        return mSubtitle;
    }

    /**
     * Imagem thumb
     *
     * @return -
     */
    @JsonGetter("thumb")
    public String getThumb () {
        return mThumb;
    }

    /**
     * Título
     *
     * @return -
     */
    @JsonGetter("title")
    public String getTitle () {
        return mTitle;
    }

    /**
     * Data de atualição
     *
     * @return -
     */
    @JsonIgnore
    public Date getUpdateDate () {
        return mUpdateDate;
    }

    /**
     * Indica que o item possui versão AMP
     *
     * @return -
     */
    @JsonGetter("amp")
    public boolean isAmp () {
        return mAmp;
    }

    /**
     * Indica que o item é externo, deve abrir em um SCHEME externo
     *
     * @return -
     */
    @JsonGetter("external")
    public boolean isExternal () {
        return mExternal;
    }

    /**
     * Indica que o item é uma notícia quente
     *
     * @return -
     */
    @JsonGetter("hot-news")
    public boolean isHotNews () {
        return mHotNews;
    }

    /**
     * Indica que mobile deve abrir um navegador nativo
     *
     * @return -
     */
    @JsonGetter("open-native-browser")
    public boolean isOpenNativeBrowser () {
        return mOpenNativeBrowser;
    }

    /**
     * Indica de o item faz parte de um módulo de materiais relacionados
     *
     * @return -
     */
    @JsonGetter("related")
    public boolean isRelated () {
        return mRelated;
    }

    /**
     * Indica que o item possui versão AMP
     *
     * @param pAmp -
     */
    @JsonSetter("amp")
    public void setAmp (boolean pAmp) {
        this.mAmp = pAmp;
    }

    /**
     * Seta a categoria do item.
     *
     * @param pCategory -
     */
    @JsonSetter("category")
    public void setCategory (final CategoryEnum pCategory) {
        mCategory = pCategory;
    }

    /**
     * Set Id do item como int
     *
     * @param pDatabaseId Id do item como int
     */
    public void setDatabaseId (final int pDatabaseId) {
        // URL setters in subclasses call this, so the id is replaced each time their URL changes.
        mDatabaseId = pDatabaseId;
    }

    /**
     * Indica que o item é externo, deve abrir em um SCHEME externo
     *
     * @param pExternal -
     */
    @JsonSetter("external")
    public void setExternal (boolean pExternal) {
        mExternal = pExternal;
    }

    /**
     * Cabeçalho do grupo
     *
     * @param pHeader Cabeçalho do grupo
     */
    @JsonSetter("header")
    public void setHeader (String pHeader) {
        mHeader = pHeader;
    }

    /**
     * Define Id do Header do Item
     *
     * @param pHeaderId Id do Header do Item
     */
    public void setHeaderId (long pHeaderId) {
        this.mHeaderId = pHeaderId;
    }

    /**
     * Indica que o item é uma notícia quente
     *
     * @param pHotNews -
     */
    @JsonSetter("hot-news")
    public void setHotNews (boolean pHotNews) {
        mHotNews = pHotNews;
    }

    /**
     * Identificador do template (módulo) a ser renderizado
     *
     * @param pType Identificador do template (módulo) a ser renderizado
     */
    @JsonSetter("type")
    public void setNFVType (final NFVBItemType pType) {
        this.mType = pType;
    }

    /**
     * URL para leitura offline
     *
     * @param pOfflineReadUrl URL para leitura offline
     */
    @JsonSetter("offline-read-url")
    public void setOfflineReadUrl (String pOfflineReadUrl) {
        mOfflineReadUrl = pOfflineReadUrl;
    }

    /**
     * Indica que mobile deve abrir um navegador nativo
     *
     * @param pOpenNativeBrowser -
     */
    @JsonSetter("open-native-browser")
    public void setOpenNativeBrowser (boolean pOpenNativeBrowser) {
        mOpenNativeBrowser = pOpenNativeBrowser;
    }

    /**
     * URL com parâmetros de compartilhamentos
     *
     * @param pParametrized -
     */
    @JsonSetter("parametrized-url")
    public void setParametrizedUrl (String pParametrized) {
        mParametrized = pParametrized;
    }

    /**
     * Data de referência para o material
     *
     * @param referenceDate Data de referência para o material
     */
    @JsonSetter("reference-date")
    public void setReferenceDate (final Long referenceDate) {
        // This is the inverse of getReferenceDateSerialize and uses the same pattern, locale and
        // zone. A null argument reaches parseDate as the text "null".
        mReferenceDate = UtilsDate.parseDate(String.valueOf(referenceDate),
                BaseConstants.LOCALE_PT_BR,
                "yyyyMMddHHmmss",
                BaseConstants.SP_TIMEZONE);
    }

    /**
     * Indica de o item faz parte de um módulo de materiais relacionados
     *
     * @param pRelated -
     */
    @JsonSetter("related")
    public void setRelated (boolean pRelated) {
        mRelated = pRelated;
    }

    /**
     * Seção
     *
     * @param pSection -
     */
    @JsonSetter("section")
    public void setSection (String pSection) {
        mSection = pSection;
    }

    /**
     * Define valor do espaçamento entre itens do feed
     *
     * @param pSpacingMargin Valor do espaçamento entre itens do feed
     */
    public void setSpacingMargin (int pSpacingMargin) {
        mSpacingMargin = pSpacingMargin;
    }

    public void setStatus (NotificationsFeedStatusEnum pStatus) {
        mStatus = pStatus;
    }

    /**
     * Subtítulo
     *
     * @param pSubtitle -
     */
    @JsonSetter("subtitle")
    public void setSubtitle (String pSubtitle) {
        mSubtitle = pSubtitle;
    }

    /**
     * Imagem thumb
     *
     * @param pThumb -
     */
    @JsonSetter("thumb")
    public void setThumb (String pThumb) {
        mThumb = pThumb;
    }

    /**
     * Título
     *
     * @param pTitle -
     */
    @JsonSetter("title")
    public void setTitle (String pTitle) {
        mTitle = pTitle;
    }

    public void setUpdateDate (final Date pUpdateDate) {
        mUpdateDate = pUpdateDate;
    }

    @Override
    public NFVBItemBaseBean clone () {
        try {
            // This is a shallow copy: mId and the Date fields are shared with the original, and
            // setters on one do not affect the other.
            return (NFVBItemBaseBean) super.clone();
        } catch (final CloneNotSupportedException e) {
            // This is not reached in practice, because the class implements Cloneable and
            // Object.clone then does not throw.
            return this;
        }

    }

    /**
     * JsonIgnore keeps this id out of JSON. Subclasses here derive it from a URL hash.
     */
    @JsonIgnore
    public abstract long getItemId ();

    public enum CategoryEnum {

        FEED("feed"),
        HIGHLIGHT("highlight"),
        HEADLINE("headline"),
        SUPERPHOTO("superphoto"),
        LIVE("live"),
        NOTIFICATION_FEED("notification-feed"),
        APP_SPECIFIC("app-specific"),
        NEXT_PAGE_LOADING("next-page-loading"),
        NIGHT_EDITION("night-edition"),
        MORNING_EDITION("morning-edition"),
        WATCHES_TV("uol-watches-tv"),
        INVESTMENTS("uol-investments");

        public String mValue;

        @JsonCreator
        CategoryEnum (String pValue) {
            this.mValue = pValue;
        }

        /**
         * The match is exact and case-sensitive on the wire value. Unknown or null input returns
         * null, so callers must check the result.
         */
        public static CategoryEnum getCategoryEnum (String pValue) {
            for (CategoryEnum category : CategoryEnum.values()) {
                if (category.getValue().equals(pValue)) {
                    return category;
                }
            }
            return null;
        }

        /**
         * JSON carries the wire string, for example WATCHES_TV as "uol-watches-tv", and not the
         * constant name.
         */
        @JsonValue
        public String getValue () {
            return this.mValue;
        }
    }

}
