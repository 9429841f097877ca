/*
 * Builds and shows a three-item icon menu as a dropdown under a view, for a file given as a folder
 * path plus a file name. The clicked position decides the action: 0 opens SendEmailActivity with
 * the folder and name as separate extras, 1 joins them into a full path and prints it through
 * PrintImage, and 2 hands that full path to SaveFileDialog. The menu is dismissed after every
 * click.
 */
package lansanex.com.completesmartscanner.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.SendEmailActivity;
import lansanex.com.completesmartscanner.dialog.SaveFileDialog;
import lansanex.com.completesmartscanner.print.PrintImage;

import java.io.File;

public class FilePopUp  {

    private Context context;
    /**
     * This is replaced on each rightMenuContext call. The click listener dismisses whichever menu
     * is stored here at click time, not necessarily the one that was clicked.
     */
    private CustomPowerMenu customPowerMenu;

    public FilePopUp(Context context) {
        this.context = context;
    }

    /**
     * imagePath is the containing folder, not the file. filename is joined to it with
     * File.separator for printing and saving.
     */
    public void rightMenuContext(View view, final String imagePath, final String filename) {
        customPowerMenu = new CustomPowerMenu.Builder<>(context, new IconMenuAdapter())
                .addItem(new IconPowerMenuItem(
                        context.getResources().getDrawable(R.drawable.sendimage),
                        context.getString(R.string.send_email))
                )
                .addItem(new IconPowerMenuItem(
                        context.getResources().getDrawable(R.drawable.printer),
                        context.getString(R.string.print))
                )
                .addItem(new IconPowerMenuItem(
                        context.getResources().getDrawable(R.drawable.saveimage),
                        context.getString(R.string.save_image))
                )
                .setAnimation(MenuAnimation.SHOWUP_BOTTOM_RIGHT)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setOnMenuItemClickListener(new OnMenuItemClickListener<IconPowerMenuItem>() {
                    @Override
                    public void onItemClick(int position, IconPowerMenuItem item) {
                        // Positions follow the addItem order above, so reordering the items means
                        // changing these checks too.
                        if (position == 0) {
                            Intent sendIntent = new Intent(context, SendEmailActivity.class);
                            sendIntent.putExtra(Constants.SEND_DIR_PATH, imagePath);
                            sendIntent.putExtra(Constants.SEND_FILE_PATH, filename);
                            context.startActivity(sendIntent);
                        }
                        if (position == 1) {
                            String path = imagePath + File.separator + filename;
                            PrintImage printImage = new PrintImage(context, path);
                            printImage.printImageFile(printImage.convertPathToBitmap());

                        }

                        if (position == 2) {
                            String path = imagePath + File.separator + filename;
                            SaveFileDialog fileDialog = new SaveFileDialog(context, path);
                            fileDialog.saveFileToPath();
                        }
                        customPowerMenu.dismiss();
                    }
                })
                .build();

        // The menu drops down from the anchor itself, with no extra offset.
        customPowerMenu.showAsDropDown(view, 0, 0);
    }
}
