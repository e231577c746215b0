/*
 * Room access to the nfvb_cards table, where status is a bit mask. The find queries match a row
 * when every requested bit is set, so a stored 6 matches a requested 2 because 6 & 2 = 2.
 * deleteExpired instead needs an exact status match and a readDate older than the limit.
 */
package br.com.obnelia.tools.nfvb.model.persistence.timeline

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBEntity

@Dao
interface NFVBDao {

    @Query("SELECT * From nfvb_cards where (status & :status) == :status order by savedDate desc")
    fun findByStatus(status: Int): List<NFVBEntity>

    @Query("SELECT * From nfvb_cards where id == :id")
    fun findById(id: Int): NFVBEntity?

    @Query("SELECT * From nfvb_cards")
    fun findAll(): List<NFVBEntity>

    @Query("SELECT * From nfvb_cards where (status & :status) == :status and id == :id ")
    fun findByStatusAndId(id: Int, status: Int): NFVBEntity?

    @Query("DELETE FROM nfvb_cards where status == :status and readDate < :expirationDate")
    fun deleteExpired(expirationDate: Long, status: Int)

    /**
     * With FAIL, a conflicting row makes the statement throw.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(nfvb: NFVBEntity)

    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(nfvbList: List<NFVBEntity>)

    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(nfvb: NFVBEntity)

    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(nfvbList: List<NFVBEntity>)

}
