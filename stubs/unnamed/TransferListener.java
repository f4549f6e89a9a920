// Stand-in for ExoPlayer's TransferListener: told of a data source's transfers.
package unnamed;

public interface TransferListener {
    void onTransferInitializing(BaseDataSource source, boolean isNetwork);

    void onTransferStart(BaseDataSource source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(BaseDataSource source, DataSpec dataSpec, boolean isNetwork, int bytes);

    void onTransferEnd(BaseDataSource source, DataSpec dataSpec, boolean isNetwork);
}
