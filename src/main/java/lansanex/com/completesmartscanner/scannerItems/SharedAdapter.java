/*
 * Lists share-target activities as icon and label rows. Each tap on an icon shares the current
 * document's files with that activity. Files are gathered at bind time, either every file under
 * folderPath when fromScanner is "YES", or the pictures decoded from fileInString. At tap time,
 * ext picks the output: ".jpg" compresses each image into the Resize folder and shares one URI per
 * image, and ".pdf" writes every image into one PDF under SmartScanner/Pdf and shares that PDF.
 * Both paths end in shareEachIntent, which reuses the caller's Intent with an explicit target and
 * a read-URI grant.
 */
package lansanex.com.completesmartscanner.scannerItems;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iceteck.silicompressorr.SiliCompressor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import es.dmoral.toasty.Toasty;

import id.zelory.compressor.Compressor;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.utils.SerializeObject;
import lansanex.com.completesmartscanner.utils.ShareObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SharedAdapter extends RecyclerView.Adapter<SharedViewHolder>{

    private static final String TAG = SharedAdapter.class.getSimpleName();
    private PackageManager pm;
    private List<ResolveInfo> sharedListList;
    private Context context;
    /**
     * ext selects the output at tap time and only ".jpg" or ".pdf" do anything; folderPath is the
     * document folder and its last segment names the PDF.
     */
    private String ext, folderPath;
    /**
     * fileInString is a serialized Picture list, read only when fromScanner is not exactly "YES".
     */
    private String fileInString, fromScanner;
    private int dimension;

    /**
     * The caller's Intent is reused for every share; each share overwrites its target class, type
     * and extras.
     */
    private Intent main;

    public SharedAdapter(Context context, List<ResolveInfo> sharedListList, PackageManager pm,
                         String ext, int dimension, String folderPath, String fileInString, String fromScanner,
                         Intent main){
        this.context = context;
        this.sharedListList = sharedListList;
        this.pm = pm;
        this.ext = ext;
        this.dimension = dimension;
        this.folderPath = folderPath;
        this.fileInString = fileInString;
        this.fromScanner = fromScanner;
        this.main = main;
    }

    @NonNull
    @Override
    public SharedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.share_layout, parent, false);
        return new SharedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SharedViewHolder holder, int position) {

        final ResolveInfo info = sharedListList.get(position);

        // Icon and label are loaded from PackageManager for the resolved activity on every bind.
        Drawable icon = info.loadIcon(pm);
        CharSequence name = info.loadLabel(pm);

        holder.icon.setImageDrawable(icon);
        holder.name.setText(name);

        final String resizeFolderPath = Environment.getExternalStorageDirectory() + File.separator + Constants.RESIZE_IMAGE_FOLDER;

        // Built fresh on each bind and captured by the click listener, so it reflects the files
        // present at bind time, not at tap time.
        final ArrayList<File> group = new ArrayList<>();

        // TextUtils.equals is null-safe, and only the exact string "YES" picks folder mode.
        if(TextUtils.equals(fromScanner, "YES")){
            // If the folder is missing or empty the helper returns null, group stays empty and a
            // tap shares nothing.
            if(listAllFilesInFolder() != null){
                group.addAll(listAllFilesInFolder());
            }
        }else{
            SerializeObject serializeObject = new SerializeObject();
            List<Picture> pictureList = serializeObject.stringToPictureList(fileInString);
            // Each path is the picture's original image folder plus its filename; whether the file
            // exists is not checked here.
            for(Picture picture : pictureList){
                String filePath = picture.getOriginalImagePath() + File.separator + picture.getFilename();
                group.add(new File(filePath));
            }
        }

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareObject shareObject = new ShareObject(context);

                // Every file is compressed by SiliCompressor into resizeFolderPath inside the
                // click handler, and each returned path is turned into a FileProvider URI by
                // ShareObject.
                if(TextUtils.equals(ext,Constants.IMAGE_EXTENSION)){
                    ArrayList<Uri> uriList = new ArrayList<Uri>();
                    if(group.size() > 0){
                        for(File file : group){
                            String path = file.getParentFile().getAbsolutePath();
                            Log.d(TAG, " Des path " + path);
                            String destinationPath = SiliCompressor.with(context).compress(file.getAbsolutePath(), new File(resizeFolderPath));
                            Log.d(TAG, " Second path " + destinationPath);
                            uriList.add(shareObject.getFileProviderUri(new File(destinationPath)));
                        }
                        // Shows how many URIs were produced before the share starts.
                        Toasty.info(context, "size of Uri " + uriList.size()).show();
                        shareEachIntent(info, uriList);
                    }

                }
                // A separate check rather than an else; ext can match only one branch anyway.
                if(TextUtils.equals(ext,Constants.PDF_EXTENSION)){
                    if(group.size() > 0){
                        try{
                            // On IOException or DocumentException the trace is printed, an error
                            // toast shown and no share starts.
                            String pdfPath = convertImageToPdf(group);
                            Uri myUri = shareObject.getFileProviderUri(new File(pdfPath));
                            ArrayList<Uri> uriList = new ArrayList<Uri>();
                            uriList.add(myUri);
                            shareEachIntent(info, uriList);
                        }catch (IOException | DocumentException e){
                            e.printStackTrace();
                            Toasty.error(context, "Error: Failed to create PDF ").show();
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // sharedListList must be non-null because it is not checked here.
        return sharedListList.size();
    }

    private void shareEachIntent(ResolveInfo share, ArrayList<Uri> shareUri){
        main.setClassName(share.activityInfo.packageName, share.activityInfo.name);
        main.setType("*/*");
        main.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUri);
        main.putExtra(Intent.EXTRA_SUBJECT, "Shared folder from Note Scan");
        main.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(main);
    }

    /**
     * Sends a single PDF URI with ACTION_SEND on a new Intent and sets no component, so the system
     * resolves the receiver.
     */
    public void sendWithPDFAttachment(Uri attachment){
        Intent main = new Intent(android.content.Intent.ACTION_SEND);
        main.setType("application/pdf");
        main.putExtra(Intent.EXTRA_SUBJECT, "Shared file from Note Scan");
        //Attachment
        main.putExtra(Intent.EXTRA_STREAM, attachment);
        main.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(main);
    }

    /**
     * Returns every file under folderPath at any depth, because a null extension filter matches
     * all files; it returns null when the folder is missing or empty.
     */
    private Collection<File> listAllFilesInFolder(){
        File folder = new File(this.folderPath);
        if(folder.exists()){
            if(folder.list().length > 0){
                return FileUtils.listFiles(folder, null, true);
            }
        }
        return null;
    }

    /**
     * With inJustDecodeBounds set, decodeFile reads only the image size into outWidth and
     * outHeight and returns no bitmap.
     */
    private BitmapFactory.Options getFileDimension(File filePath){
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath.getAbsolutePath(), bitmapOptions);
        return bitmapOptions;
    }

    /**
     * Writes a WEBP copy at quality 75, bounded by width and height, into the Resize folder and
     * returns the new file.
     */
    private File compressFile(int width, int height, File imageFile) throws IOException {
        String path = Environment.getExternalStorageDirectory() + File.separator + Constants.RESIZE_IMAGE_FOLDER;
        return new Compressor(context)
                .setMaxWidth(width)
                .setMaxHeight(height)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                .setDestinationDirectoryPath(path)
                .compressToFile(imageFile);
    }

    /**
     * Last path segment, so "/x/My Doc" gives "My Doc".
     */
    private String getCurrentFolderName(){
        return new File(this.folderPath).getName();
    }

    private String convertImageToPdf(ArrayList<File> imageList)throws IOException, DocumentException {
        // Spaces become underscores: "My Doc" gives "My_Doc.pdf". An existing file with that name
        // is truncated by FileOutputStream.
        String fileName = getCurrentFolderName().replace(" ","_") + Constants.PDF_EXTENSION;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.PDF_FOLDER;
        String filePath = path + File.separator + fileName;
        Log.d(TAG, "Path line " + filePath);
        Document document = new Document();
        // The PDF folder is made on first use, as FileOutputStream does not create it.
        FileUtils.forceMkdirParent(new File(filePath));
        // The writer must be attached before open() so that content added to the document reaches
        // the file.
        FileOutputStream out = new FileOutputStream(filePath);
        try {
            PdfWriter.getInstance(document, out);
            document.open();
            for(File newFile : imageList){
                Image image = Image.getInstance(newFile.getAbsolutePath());
                // scale each image to the usable page width
                float scaler = ((document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin() -0) / image.getWidth()) * 100;
                image.scalePercent(scaler);
                // Each image is centred horizontally and placed at the top of the space left on
                // the page.
                image.setAlignment(Image.ALIGN_CENTER | Image.ALIGN_TOP);
                document.add(image);
            }
            // The document must be closed for the PDF to be finished before its path is handed
            // back for sharing.
            document.close();
        } catch (IOException | DocumentException e) {
            // A failed image leaves no open stream and no partial PDF behind.
            out.close();
            FileUtils.deleteQuietly(new File(filePath));
            throw e;
        }
        return filePath;
    }

    /**
     * ext is read inside the click handler, so a new value applies to the next tap without
     * rebinding.
     */
    public void setFileExtension(String ext){
        this.ext = ext;
    }

    public void setFileWeight(int dimension){
        this.dimension = dimension;
    }
}
