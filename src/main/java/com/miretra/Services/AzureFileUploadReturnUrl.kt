/*
 * Each start command gets its own background thread, so the upload stays off the main thread and
 * several uploads can run at once. The result comes back only through the local broadcast, once
 * per command. After that, the command's startId is handed to stopSelf.
 */
package com.miretra.Services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.microsoft.azure.storage.CloudStorageAccount
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType
import com.miretra.Utils.AppLog

import java.io.File

/**
 * Uploads a KYC photo (extra "filepath") to Azure Blob storage, into the container named by
 * "filefolder", as parentID/partySr/<file name>. Then broadcasts "AzureFileUploadReturnUrl" locally
 * with extra "url": the blob's URL, or "Failed".
 */
class AzureFileUploadReturnUrl : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val file = File(intent!!.getStringExtra("filepath")!!)
        // Azure container names must be lowercase, so the folder extra is lowered before use.
        val folder = intent.getStringExtra("filefolder")!!.lowercase()
        // Null or empty parts are dropped: parentID "7" with no partySr and photo.jpg gives the
        // blob name 7/photo.jpg.
        val blobName = listOf(intent.getStringExtra("parentID"), intent.getStringExtra("partySr"), file.name)
            .filter { !it.isNullOrEmpty() }.joinToString("/")
        Thread {
            val url = try {
                val container = CloudStorageAccount.parse(connectionString()).createCloudBlobClient()
                    .getContainerReference(folder)
                // Creates the container on first use with blob-level public access, so the
                // returned URL can be read without credentials. An existing container keeps its
                // own setting.
                container.createIfNotExists(BlobContainerPublicAccessType.BLOB, null, null)
                val blob = container.getBlockBlobReference(blobName)
                blob.uploadFromFile(file.path)
                blob.uri.toString()
            } catch (e: Exception) {
                AppLog.printLog("AzureUpload", e.toString())
                "Failed"
            }
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("AzureFileUploadReturnUrl").putExtra("url", url))
            // With this startId, the service stops only if no newer command has arrived, so a
            // later upload keeps running.
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }

    companion object {
        /** The storage account is a setting; by default the local Azurite emulator's development account. */
        fun connectionString(): String = System.getProperty(
            "azure.storage.connection",
            "DefaultEndpointsProtocol=http;AccountName=devstoreaccount1;" +
                "AccountKey=Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==;" +
                "BlobEndpoint=http://127.0.0.1:10000/devstoreaccount1;"
        )!!
    }
}
