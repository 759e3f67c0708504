package com.lanrania.srqclient;

/** Upload screen for the document type UploadDocuments stores before starting it (see DocumentUploads). */
public class FinancialExpenses extends DocumentUploads {
}
