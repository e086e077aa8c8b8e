/* Passwords: fills in a saved password and offers to save one typed into a form, */
/* through the _passwordManager bridge. Injected after zepto.js; the lines are joined */
/* without line breaks, so only block comments. */
(function ($) {
    if (!$ || window.javelinPasswordManager) {
        return;
    }
    window.javelinPasswordManager = true;
    var key = location.protocol + '//' + location.host + location.pathname;
    var fields = $('input[type=password]');
    if (fields.length === 0) {
        return;
    }
    var saved = _passwordManager.fetchPasswordToRestore(key);
    if (saved) {
        fields.each(function () {
            if (!this.value) {
                this.value = saved;
            }
        });
    }
    fields.closest('form').on('submit', function () {
        var value = $(this).find('input[type=password]').val();
        if (value) {
            _passwordManager.foundPasswordToSave(key, value);
        }
    });
})(window.Zepto);
