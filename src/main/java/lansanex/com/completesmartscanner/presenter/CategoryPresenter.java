package lansanex.com.completesmartscanner.presenter;

import android.content.Context;

import com.snatik.storage.Storage;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.database.WrapperDao;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Wraps WrapperDao calls for categories.
 */
public class CategoryPresenter {

    private static final String TAG = "CategoryPresenter";
    private WrapperDao wrapperDao;
    private Context context;
    private Storage storage;

    public CategoryPresenter(Context context){
        this.context = context;
        wrapperDao = AppDatabase.getInstance(context).category();
        storage = new Storage(context);
    }

    public Wrapper returnWrapperById(int id){
        return wrapperDao.getWrapperContentById(id);
    }

    public void insertNewCategory(Wrapper wrapper){
        wrapperDao.insert(wrapper);
    }

    public boolean doesCategoryNameExist(String name){
        return wrapperDao.getWrapperByName(name) != null;
    }

    public Wrapper getCategoryByFolderName(String name){
        return wrapperDao.getWrapperByName(name);
    }

    /**
     * Looks the row up by its current name and stores newName in it.
     */
    public void updateCategoryName(String folderName, String newName){
        Wrapper wrapper = getCategoryByFolderName(folderName);
        if(wrapper != null){
            wrapperDao.updateWrapperName(newName, wrapper.getId());
        }
    }

    /**
     * The size stored is the bytes of the folder's files, truncated to int.
     */
    public void updateCategoryWithFolder(String folderPath, int categoryId){
        int folderFiles = storage.getFiles(folderPath).size();
        int folderSize = (int) FileUtils.sizeOfDirectory(new File(folderPath));
        wrapperDao.updateWrapper(folderFiles, folderSize, categoryId);
    }

    public void updateCategoryFileCountAndSize(int noOfFiles, int size, int categoryId){
        wrapperDao.updateWrapper(noOfFiles, size, categoryId);
    }

    /**
     * One page fewer for the folder, never below zero: 0 stays 0 and 4 becomes 3. The size is
     * measured over folderPath and truncated to int; for example 3,000,000,000 bytes would not fit
     * and wraps to a negative value.
     */
    public void removeOnePage(int categoryId, String folderPath){
        int pages = Math.max(returnWrapperById(categoryId).getPages() - 1, 0);
        updateCategoryFileCountAndSize(pages, (int) FileUtils.sizeOfDirectory(new File(folderPath)), categoryId);
    }

    public void deleteCategory(Wrapper wrapper){
        wrapperDao.deleteWrapper(wrapper);
    }

}
