package br.com.obnelia.tools.db.model.persistence.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Base dos bancos SQLite da aplicação, mapeados com o ORMLite. Cada banco cria e atualiza as suas
 * tabelas em onCreate e onUpgrade.
 */
public abstract class UOLSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * @param context         Contexto da aplicação.
     * @param databaseName    Nome do arquivo do banco.
     * @param factory         Fábrica de cursores; null para a padrão.
     * @param databaseVersion Versão do esquema do banco.
     */
    public UOLSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                               int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }
}
