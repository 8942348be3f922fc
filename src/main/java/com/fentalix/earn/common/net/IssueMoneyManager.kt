/*
 * Keeps the history of issued money as one JSON-serialized IssueRecord under a fixed store name
 * and key through SpHelper. addIssue loads the current record, puts the new item at the front,
 * stamps the record with the current time and writes the whole record back. loadIssueInfo reads
 * the same store and key, and returns a new empty record stamped with the current time when
 * nothing is stored.
 */
package com.fentalix.earn.common.net

import android.text.TextUtils
import com.google.gson.Gson
import com.fentalix.earn.common.net.storage.SpHelper
import com.fentalix.earn.reward.RewardSdk
import com.fentalix.earn.reward.model.IssueMoneyInfo
import com.fentalix.earn.reward.model.IssueRecord

class IssueMoneyManager {
    companion object Store {
        private fun createEmptyInfo(): IssueRecord {
            return IssueRecord(ArrayList(), System.currentTimeMillis())
        }

        fun addIssue(issueMoneyInfo: IssueMoneyInfo) {
            val issueInfo = loadIssueInfo()
            val item = IssueRecord.Item(
                issueMoneyInfo.taskKey, issueMoneyInfo.taskName,
                issueMoneyInfo.amount, issueMoneyInfo.time
            )
            // Inserting at index 0 keeps the list newest first.
            issueInfo.list.add(0, item)
            issueInfo.time = System.currentTimeMillis()
            val json = Gson().toJson(issueInfo)
            SpHelper.getInstance().put(
                RewardSdk.sContext,
                "sp_n_e_i_s_s_e_m_e_y_i_f_o", "sp_k_y_i_s_e_d_e_t_l", json
            )
        }

        fun loadIssueInfo(): IssueRecord {
            val storeData = SpHelper.getInstance().get(
                RewardSdk.sContext,
                "sp_n_e_i_s_s_e_m_e_y_i_f_o", "sp_k_y_i_s_e_d_e_t_l", ""
            )
            val record: IssueRecord = if (TextUtils.isEmpty(storeData)) {
                createEmptyInfo()
            } else {
                // Gson throws on text that is not valid JSON for IssueRecord, so a corrupted
                // stored value fails here.
                Gson().fromJson(storeData, IssueRecord::class.java)
            }
            // A null read also yields a fresh empty record.
            return if (storeData == null) createEmptyInfo() else record
        }
    }
}
